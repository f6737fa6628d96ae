package widget.mydatepicker;

/**
 * How DatePicker answers taps on days: NONE shows the month only.
 */
public enum DPMode {
    NONE
}

package widget.mydatepicker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the days DatePicker marks, as "yyyy-M-d" keys (no leading zeros): the decorated days
 * (setDecorBG) and the second kind of mark (setDecoUNBG).
 */
public class DPCManager {
    private static DPCManager instance;
    private final Set<String> decorBG = new HashSet<>();
    private final Set<String> decorUNBG = new HashSet<>();

    public static synchronized DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    public void clearnDATE_CACHE() {
        decorBG.clear();
        decorUNBG.clear();
    }

    public void setDecorBG(List<String> days) {
        decorBG.addAll(days);
    }

    public void setDecoUNBG(List<String> days) {
        decorUNBG.addAll(days);
    }

    public boolean isDecorBG(int year, int month, int day) {
        return decorBG.contains(year + "-" + month + "-" + day);
    }

    public boolean isDecorUNBG(int year, int month, int day) {
        return decorUNBG.contains(year + "-" + month + "-" + day);
    }
}

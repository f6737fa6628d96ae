package util.utls;

/**
 * Called by PasswordView once all six digits are entered.
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}

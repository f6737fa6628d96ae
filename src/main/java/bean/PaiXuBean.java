/*
 * Holds an immutable label and selected state; to change the selection, a caller builds a new
 * instance.
 */
package bean;

/**
 * 排序/筛选弹窗的一项: 文字和是否选中。
 */
public class PaiXuBean {
    private String name;
    private boolean checked;

    public PaiXuBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}

/*
 * Read-only holder of the app configuration: every field is text or a nested object with one text
 * field, and the getters return them as stored, null where nothing was set.
 */
package bean;

/**
 * App 配置(By_Config_app): 商城开关, 技工端版本与下载地址, 角标图片 id, 客服电话。
 */
public class ConfigBean {
    private String shopStatus;
    private String jgVersion;
    private String jgUpdateLog;
    private String jgDownLoadUrl;
    private ShopIcon shopIcons;
    private Phone customerPhone;

    public String getShopStatus() {
        return shopStatus;
    }

    public String getJgVersion() {
        return jgVersion;
    }

    public String getJgUpdateLog() {
        return jgUpdateLog;
    }

    public String getJgDownLoadUrl() {
        return jgDownLoadUrl;
    }

    public ShopIcon getShopIcons() {
        return shopIcons;
    }

    public Phone getCustomerPhone() {
        return customerPhone;
    }

    /**
     * Wraps the corner badge picture id as text.
     */
    public static class ShopIcon {
        private String jiaobiao;

        public String getJiaobiao() {
            return jiaobiao;
        }
    }

    public static class Phone {
        private String tel;

        public String getTel() {
            return tel;
        }
    }
}

/*
 * Holds the logged-in user's profile as strings, including the credential fields and the session
 * code, together with a list of roles. Each RolesInfoBean pairs a groupId with an isAuth flag. The
 * class has getters only.
 */
package bean.login_bean;

import java.util.List;

/**
 * 登录用户信息(By_User_login), autoLoginCode 即会话 s_id。
 */
public class PersonDataBean {
    private String id;
    private String username;
    private String password;
    private String mobile;
    private String head;
    private String nickname;
    private String idcode;
    private String paySecret;
    /**
     * The session code that later requests need; UserPresenter's address calls, for example, take
     * it as their s_id argument.
     */
    private String autoLoginCode;
    private List<RolesInfoBean> rolesInfo;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIdcode() {
        return idcode;
    }

    public String getPaySecret() {
        return paySecret;
    }

    public String getAutoLoginCode() {
        return autoLoginCode;
    }

    public List<RolesInfoBean> getRolesInfo() {
        return rolesInfo;
    }

    /**
     * In a role entry, groupId and isAuth are both strings, so checks against them compare text.
     */
    public static class RolesInfoBean {
        private String groupId;
        private String isAuth;

        public String getGroupId() {
            return groupId;
        }

        public String getIsAuth() {
            return isAuth;
        }
    }
}

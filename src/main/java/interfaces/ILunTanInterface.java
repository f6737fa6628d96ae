/*
 * Declares operations on topics and replies keyed by a String uid, with pid and rid passed as
 * Strings to the listing and reply calls. Paging uses int page and size values, and the posting
 * calls also carry content, img and app Strings.
 */
package interfaces;

public interface ILunTanInterface<PersonDataBean> {
    void SignIn(String uid);
    void SignInShow(String uid);
    void topicList(int page, int size, String uid, String kword);
    /**
     * Takes the topic id as an int, while the reply calls take pid as a String.
     */
    void topicDetail(int id, String uid);
    void topicHuiFuList(String uid, String pid, String rid, int page, int size);
    void topicHuiFuListTwo(String uid, String pid, String rid, int page, int size);


    void huifuTieZi(String uid, String pid, String rid, String to_uid, String content, String img, String app);
    void fatie(String uid, String title, String content, String img, String reply_limit, String top, String app);
    /**
     * Takes rid as an int, whereas topicHuiFuList, topicHuiFuListTwo, huifuTieZi and dianzan take
     * rid as a String.
     */
    void deleteMyHuiFu(String uid, int rid);
    void zhuanfaTieZi(String uid, String content, String reply_limit, String repeat_id, String app);

    void myTieZi(String uid, int page, int size);
    void indexPage(int size, String uid);



    void dianzan(String uid, String pid, String rid);
    void deleteTieZi(String uid, String pid);

}

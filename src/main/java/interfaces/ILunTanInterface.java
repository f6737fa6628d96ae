package interfaces;

/**
 * PersonDataBean is a type parameter here, not a reference to a class.
 */
public interface ILunTanInterface<PersonDataBean> {
    void SignIn(String id);
    void SignInShow(String userid);
    void topicList(int page, int pageSize, String userId,String token);
    /**
     * Takes the topic id as an int, while the reply calls take postId as a String.
     */
    void topicDetail(int id, String userid);
    void topicHuiFuList(String postId, String userId, String token, int page, int pageSize);
    void topicHuiFuListTwo(String postId, String userId, String token, int page, int pageSize);


    void huifuTieZi(String postId, String replyId, String content, String userId, String imageUrls, String toUserId, String token);
    void fatie(String  userID,String  title,String replyId, String content, String categyerid, String imageUrls,String token);
    void deleteMyHuiFu(String contentid,int type);
    void zhuanfaTieZi(String postId, String content, String userId, String toUserId, String token);

    void myTieZi(String id, int jinta, int qita);
    void indexPage(int page, String orderBy);



    void dianzan(String topicid,String type,String userid);
    void deleteTieZi(String topicid, String userid);

}

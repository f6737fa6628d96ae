/*
 * Holds one post's detail. The id is an int, while uid and the counts for likes, direct replies
 * and repeats are strings; the list item in TopicListlBean holds these values as ints, so code
 * moving values between the two must convert them. img lists the images as strings.
 */
package bean;

import java.util.List;

/**
 * 帖子详情(By_Bbs_detail)。
 */
public class TopicDetailBean {
    private int id;
    private String uid;
    private String uname;
    private String title;
    private String content;
    private String create_time_desc;
    private String likes;
    private String replys_direct_count;
    private String repeat_count;
    private List<String> img;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time_desc() {
        return create_time_desc;
    }

    public String getLikes() {
        return likes;
    }

    public String getReplys_direct_count() {
        return replys_direct_count;
    }

    public String getRepeat_count() {
        return repeat_count;
    }

    public List<String> getImg() {
        return img;
    }
}

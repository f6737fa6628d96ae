/*
 * Skill reply split into two lists, every skill and the worker's own; UserSkills adds nothing to
 * AllSkills, so code that takes an AllSkills also takes a user's skill.
 */
package bean;

import java.util.ArrayList;

/**
 * 技工技能(By_Worker_skill): 全部技能和已添加的技能。
 */
public class LuntanForumItemBean {
    private ArrayList<AllSkills> all_skills;
    private ArrayList<UserSkills> user_skills;

    public ArrayList<AllSkills> getAll_skills() {
        return all_skills;
    }

    public ArrayList<UserSkills> getUser_skills() {
        return user_skills;
    }

    /**
     * Its fields have setters, so a skill's id, name and code can be changed after it arrives.
     */
    public static class AllSkills {
        private String id;
        private String name;
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * A skill the worker has: the same fields as AllSkills.
     */
    public static class UserSkills extends AllSkills {
    }
}

package adapter.repair_adapter;

import android.content.Context;

import bean.LuntanForumItemBean;

import java.util.List;

/**
 * The worker's own skills, shown as AllSkillsAdapter shows the others.
 */
public class HasAddAdapter extends AllSkillsAdapter<LuntanForumItemBean.UserSkills> {

    public HasAddAdapter(Context context, List<LuntanForumItemBean.UserSkills> list) {
        super(context, list);
    }
}

/*
 * A BaseActivity subclass whose setup, intent-reading and click hooks all have empty bodies, so
 * none of them adds behavior of its own here.
 */
package activity.personal.jineng;

import adapter.repair_adapter.AllSkillsAdapter;

import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

public class JinengActivity extends BaseActivity{


    private AllSkillsAdapter mAllSkillsAdapter;


    @Override
    protected void onInit() {

    }


    @Override
    protected void onReadIntent(Bundle extras) {

    }

    @Override
    public void onClick(View v) {

    }

}

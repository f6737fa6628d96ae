package util;

import base.BaseActivity;

/**
 * Base of the screens that name their layout: it is set, and its views bound by field name,
 * before onInitController and onInit run.
 */
public abstract class BaseOtherActivity extends BaseActivity {

    @Override
    protected abstract int layout_id();

    @Override
    protected abstract void onInitController();
}

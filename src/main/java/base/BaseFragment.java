package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import util.volley.ResultEntity;

/**
 * Base of the tab pages: inflates initView(), fills the View fields from the ids of the same
 * names (as BaseActivity does), and calls onMyActivityCreated once the activity is there.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public abstract int initView();

    public abstract void onMyActivityCreated();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(initView(), container, false);
        BaseActivity.bindViews(this, BaseFragment.class, root, this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onMyActivityCreated();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * As BaseActivity's: a null becomes a "-1" entity; an entity with an error shows the server's
     * message and takes BaseActivity.EVENT_TYPE_UNKNOWN.
     */
    public ResultEntity handlerError(Object data) {
        return BaseActivity.errorHandled(data);
    }

    /**
     * The host screen shows the dialog.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(message, cancelable);
        }
    }

    public void closeProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeProgressDialog();
        }
    }
}

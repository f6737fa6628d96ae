package base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;

import util.utls.ByAlert;
import util.volley.ResultEntity;

/**
 * Base of the screens. After setContentView every View field of the subclass is filled from the
 * id of the same name in the layout, and the screen becomes the click listener of each of them, so
 * that clicks arrive in onClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public static final String EVENT_TYPE_UNKNOWN = BaseActivity.class.getName() + "_unknown";

    private ProgressDialog progressDialog;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MyApplcation.getInstance().addActivity(this);
        onReadIntent(getIntent().getExtras());
        if (layout_id() != 0) {
            setContentView(layout_id());
            onInitController();
        }
        onInit();
    }

    /**
     * A screen that names its layout here gets it set before onInitController and onInit; the
     * others call setContentView themselves.
     */
    protected int layout_id() {
        return 0;
    }

    protected void onInitController() {
    }

    protected abstract void onInit();

    protected abstract void onReadIntent(Bundle bundle);

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews(this, BaseActivity.class, getWindow().getDecorView(), this);
    }

    /**
     * Fills the View fields that target's class declares below stop from the ids of the same names
     * under root (names with no such id are skipped) and sets listener on each that takes one.
     */
    public static void bindViews(Object target, Class<?> stop, View root, View.OnClickListener listener) {
        String packageName = root.getContext().getPackageName();
        for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = root.getResources().getIdentifier(field.getName(), "id", packageName);
                View view = id == 0 ? null : root.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (listener != null && !(view instanceof AdapterView)) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * The ResultEntity a presenter sent. A null becomes a "-1" entity; an entity with an error
     * shows the server's message and takes EVENT_TYPE_UNKNOWN.
     */
    public ResultEntity handlerError(Object data) {
        return errorHandled(data);
    }

    static ResultEntity errorHandled(Object data) {
        ResultEntity entity = (ResultEntity) data;
        if (entity == null) {
            entity = new ResultEntity("-1", "数据格式错误!~", data);
        } else if (entity.hasError()) {
            ByAlert.alert(entity.getMsg());
            entity.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return entity;
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Colours the status bar with the given colour resource.
     */
    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }
}

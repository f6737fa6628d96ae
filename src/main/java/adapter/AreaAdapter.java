package adapter;

import android.content.Context;

import java.util.List;

import db.CitysBean;

/**
 * One row per district of the chosen city.
 */
public class AreaAdapter extends ProvinceAdapter {

    public AreaAdapter(Context context, List<CitysBean> list) {
        super(context, list);
    }

    @Override
    protected String name(CitysBean bean) {
        return bean.getAreaName();
    }
}

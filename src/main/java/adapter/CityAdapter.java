package adapter;

import android.content.Context;

import java.util.List;

import db.CitysBean;

/**
 * One row per city of the chosen province.
 */
public class CityAdapter extends ProvinceAdapter {

    public CityAdapter(Context context, List<CitysBean> list) {
        super(context, list);
    }

    @Override
    protected String name(CitysBean bean) {
        return bean.getCityName();
    }
}

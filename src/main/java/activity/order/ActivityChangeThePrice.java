/*
 * Lets the user enter a repair fee and a material fee for the order whose id arrives in the
 * intent, shows their running sum, and submits both to the presenter. Each price field has its own
 * watcher that reparses that field on every edit, stores the result in repairPrice or
 * materialPrice, and recomputes totalPrice from both stored values, so the total stays correct
 * whichever field changes. Pressing the button converts the text to hundredths and calls
 * presenter.onsetPrice. The presenter's reply arrives later through update, which reports the
 * outcome and closes the progress dialog opened at submission.
 */
package activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import presenter.SysTemPresenter;

import util.EdiTextPut;
import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.volley.ResultEntity;

public class ActivityChangeThePrice extends BaseActivity implements Observer, TextWatcher {


    ImageView back;
    private TextView tvTitle;
    private EditText edtWeiXiuPrice;
    private EditText edtCaiLiaoPrice;
    private TextView tvHejiPrice;
    private Button btnOrder;
    String id;
    String repairText;
    String materialText;
    String url;
    /**
     * Both field watchers share these three values; each watcher writes only its own field's price
     * and reads the other field's last stored value.
     */
    double totalPrice;
    double repairPrice;
    double materialPrice;
    SysTemPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_change_the_price);
        EdiTextPut.setPricePoint(edtWeiXiuPrice);
        EdiTextPut.setPricePoint(edtCaiLiaoPrice);
        // The order id extra is what the quote is submitted against; it is read once here.
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        tvTitle.setText("报价");
        Log.d("werwerwerwe",id);
        btnOrder.setText("报价");
        presenter = new SysTemPresenter(this);
        edtWeiXiuPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Text that does not parse as a number, including an empty field after
                    // deleting, throws into the catch below, which counts this field as 0.
                    // Example: repair "12.5" with a stored material price of 3 gives ¥15.50.
                    repairPrice = Double.valueOf("" + edtWeiXiuPrice.getText().toString());
                    // "#0.00" keeps at least one integer digit and exactly two decimals, so 0
                    // shows as 0.00 and 7.1 as 7.10.
                    DecimalFormat df = new DecimalFormat("#0.00");
                    totalPrice = repairPrice + materialPrice;
                    tvHejiPrice.setText("¥" + df.format(totalPrice));
                } catch (Exception e) {
                    repairPrice = 0;
                    totalPrice = repairPrice + materialPrice;
                    DecimalFormat df = new DecimalFormat("#0.00");
                    tvHejiPrice.setText("¥" + df.format(totalPrice));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtCaiLiaoPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Mirrors the repair watcher: the material text is reparsed in full on each
                    // change, and unparsable text sets materialPrice to 0 in the catch.
                    materialPrice = Double.valueOf("" + edtCaiLiaoPrice.getText().toString());
                    DecimalFormat df = new DecimalFormat("#0.00");
                    totalPrice = repairPrice + materialPrice;
                    tvHejiPrice.setText("¥" + df.format(totalPrice));
                } catch (Exception e) {
                    materialPrice = 0;
                    totalPrice = repairPrice + materialPrice;
                    DecimalFormat df = new DecimalFormat("#0.00");
                    tvHejiPrice.setText("¥" + df.format(totalPrice));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initial total before any edit, in the same format the watchers produce.
        tvHejiPrice.setText("¥0.00");
        btnOrder = (Button) findViewById(R.id.btnOrder);
        materialText = edtCaiLiaoPrice.getText().toString();
        repairText = edtWeiXiuPrice.getText().toString();
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the case where both fields are empty is rejected; if just one is filled,
                // the empty one is sent as 0.
                if (edtWeiXiuPrice.getText().toString().equals("")&&edtCaiLiaoPrice.getText().toString().equals("")) {
                    ByAlert.alert("请输入金额");
                } else {
                    String repairInput = edtWeiXiuPrice.getText().toString();
                    String materialInput = edtCaiLiaoPrice.getText().toString();
                    // amounts are sent multiplied by 100
                    double repairAmount = 0.0;
                    double cailiaos = 0.0;
                    if (!repairInput.equals("")) {
                        // Example: "12.5" becomes 1250.0, while an empty field keeps its 0.0.
                        repairAmount = Double.parseDouble(repairInput) * 100;
                    }
                    if (!materialInput.equals("")) {
                        cailiaos = Double.parseDouble(materialInput) * 100;
                    }

                    // The dialog stays up until update receives the presenter's reply and closes
                    // it.
                    showProgressDialog("请稍后...", false);
                    // IsUtilUid.isUid() supplies the user id, which is sent alongside the order id
                    // and both scaled amounts.
                    presenter.onsetPrice(IsUtilUid.isUid(), id, repairAmount, cailiaos);
                }
            }
        });


    }


    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back view is handled here; it closes the screen without submitting.
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // When handlerError yields null, no message is shown and only the progress dialog is
        // closed below.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // On success the server's message is shown and the screen closes. On failure the
            // message is shown and the entered prices stay in place for another try.
            if (entity.getEventType() == presenter.SetPrice_success) {
                ByAlert.alert("" + entity.getData());
                finish();
            }
            if (entity.getEventType() == presenter.SetPrice_fail) {
                ByAlert.alert("" + entity.getData());

            }
        }
        // Runs for every reply, whether success, failure or null, so the dialog opened on submit
        // is dismissed; any exception from closing is ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }


    /**
     * The activity's own TextWatcher methods do nothing; the price fields rely on the anonymous
     * watchers registered in onCreate.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

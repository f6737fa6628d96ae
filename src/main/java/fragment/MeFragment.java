/*
 * Builds the personal ("me") tab. It shows the user name, invite code and avatar from stored
 * preferences, and sends menu taps to other screens, mostly through LoginController. read() fills
 * the header when the fragment is created and again whenever a "chaingLogin" or "EXITCHANGE"
 * broadcast arrives. Both broadcasts go to one receiver, and the single unregisterReceiver in
 * onDestroy removes both registrations. The support-phone item opens a confirm dialog that places
 * a call once the CALL_PHONE permission is granted.
 */
package fragment;

import activity.login.WebBangZhuActivity;
import activity.personal.ActivitySetUp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragment;

import com.itboye.hutoubenjg.R;

import logincontroller.LoginController;

import util.utls.ByAlert;
import util.utls.Const;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.utls.UIAlertView;
import util.utls.XImageLoader;

import widget.RoundImageView;

public class MeFragment extends BaseFragment {
    TextView myorder, weixiu, address, my_wallet, xiaoxi, addjineng, qiandao_tv, help_tv, invate_tv;
    TextView user_name, user_code;
    ImageView img_setting;
    RoundImageView person_img;
    RelativeLayout top, boda_phone;
    private ClipData mClipData;
    /**
     * Used only by the invite-code long press, which copies yqm.
     */
    private ClipboardManager mClipboardManager;
    /**
     * Invite code from preferences under "yqoaingma". read() sets it, and the long-press copy uses
     * it.
     */
    String yqm;
    private UIAlertView uiAlertView;

    @Override
    public int initView() {
        return R.layout.fragment_person_data02;
    }

    @Override
    public void onMyActivityCreated() {

        mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        IntentFilter filter1 = new IntentFilter("chaingLogin");
        getActivity().registerReceiver(nichengBroadcastReceiver, filter1);
        //退出登录时清
        IntentFilter intentFilterExit = new IntentFilter("EXITCHANGE");
        // Registers the same receiver for the logout action, so the header falls back to its
        // logged-out state.
        getActivity().registerReceiver(nichengBroadcastReceiver, intentFilterExit);
        read();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(nichengBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header area, the avatar and the name all open the personal-info flow.
            case R.id.top:
            case R.id.person_img:
            case R.id.user_name:
                LoginController.PersonnalInfomaton(getActivity(), null);
                break;
            case R.id.weixiu:
                LoginController.onWeiXiu(getActivity(), null);
                break;
            case R.id.address:
                LoginController.onShouHuoDiZhi(getActivity(), null);
                break;
            case R.id.my_wallet:
                LoginController.onQian(getActivity(), null);
                break;
            case R.id.invate_tv:    //邀请奖励
                // The invite-reward item shows a toast instead of opening a screen.
                ByAlert.alert("功能开发中...");
                break;
            case R.id.img_setting:
                Intent intent = new Intent(getActivity(), ActivitySetUp.class);
                startActivity(intent);
                break;
            case R.id.xiaoxi:
                LoginController.onXiaoXi(getActivity(), null);
                break;
            case R.id.myorder:
                LoginController.onDingDan(getActivity(), null);
                break;
            case R.id.addjineng:
                LoginController.onJineng(getActivity(), null);
                break;
            case R.id.qiandao_tv:
                LoginController.onQianDao(getActivity(), null);
                break;
            case R.id.help_tv:  //帮助中心
                // Opens the help center as a web page, passing the page address and title as
                // extras.
                intent = new Intent(getActivity(), WebBangZhuActivity.class);
                intent.putExtra("url", Const.helpUrl);
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
            case R.id.boda_phone:
                uiAlertView = new UIAlertView(getActivity(), "温馨提示！", "是否拨打客服电话？", "是", "取消");
                uiAlertView.show();
                // The left button ("是") places the call and the right button only dismisses.
                // ACTION_CALL needs the CALL_PHONE permission; without it, "是" asks for it instead.
                uiAlertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        // The number comes from preferences under "tel". If none is stored, the
                        // URI is just "tel:".
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SPUtils.get(getActivity(), null, "tel", "")));
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1. Placing the call is left for a later tap once the
                            // permission is granted.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                        } else {
                            startActivity(intent);
                        }
                        // Runs in both branches, so the dialog closes whether the call started or
                        // the permission was requested.
                        uiAlertView.dismiss();
                    }

                    @Override
                    public void doRight() {
                        uiAlertView.dismiss();
                    }
                });
                break;
        }

    }

    BroadcastReceiver nichengBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent i) {
            read();
        }
    };

    /**
     * The "is_logined" flag decides the branch. If logged in, the name, invite code, avatar and
     * long-press copy are set. If not, the name shows a login prompt, the default avatar is shown
     * and the code is cleared.
     */
    private void read() {
//用户状态是否登录
        if ((boolean) SPUtils.get(getActivity(), null, "is_logined", false)) {
            String nikeName = (String) SPUtils.get(getActivity(), null, "nickname", "");
            user_name.setText(nikeName);

            yqm = (String) SPUtils.get(getActivity(), null, "yqoaingma", "");
            user_code.setText("邀请码:" + yqm);


            String head = (String) SPUtils.get(getActivity(), null, "head", "");
            // The image URL is built from IsUtilUid.isHead(). The local head value only decides
            // which branch runs: an empty one (no avatar) shows the default avatar.
            if (head != null && !head.equals("")) {
                XImageLoader.load(Const.URL + "picture/index?id=" + IsUtilUid.isHead(), person_img);
            } else {
                person_img.setImageResource(R.drawable.default_head);
            }

            user_code.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mClipData = ClipData.newPlainText("label", yqm);
                    mClipboardManager.setPrimaryClip(mClipData);
                    ByAlert.alert("复制成功！");
                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });

        } else {
            user_name.setText("立即登录");
            person_img.setImageResource(R.drawable.default_head);
            user_code.setText("");
        }
    }

}

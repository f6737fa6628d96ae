/*
 * Asks UserResponsitory for a user's points balance and reports the reply to the observer given at
 * construction. Each onMoney call builds a new repository whose listener tags the reply and sets
 * its event type before notifying.
 */
package presenter;

import java.util.Observer;

import responsitory.UserResponsitory;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

/**
 * Presenter for the points balance (积分余额) that CommitOrderActivity reads. The reply is broadcast
 * as Yue_success or Yue_fail.
 */
public class SystemMessgeAPresenter extends BasePresenter {
    /**
     * Event types start with the class name, so they differ from other presenters' types even when
     * the suffixes match.
     */
    public static final String Yue_success = SystemMessgeAPresenter.class.getName() + "_Yue_success";
    public static final String Yue_fail = SystemMessgeAPresenter.class.getName() + "_Yue_fail";

    public SystemMessgeAPresenter(Observer observer) {
        super(observer);
    }

    public void onMoney(String uid) {
        UserResponsitory user = new UserResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(Yue_success);
                // setChanged must come first; without it, notifyObservers skips the observers.
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {
                entity.setEventTag("error");
                entity.setEventType(Yue_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        user.onMoney(uid);
    }
}

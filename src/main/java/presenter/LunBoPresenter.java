/*
 * Sends three kinds of request through a new LunBoResponsitory per call and passes each result to
 * observers. Each listener marks the entity with a tag and an event type from this class's
 * constants, then notifies observers.
 */
package presenter;

import java.util.Observer;

import responsitory.LunBoResponsitory;

import util.volley.ICompleteListener;
import util.volley.ResultEntity;

public class LunBoPresenter extends BasePresenter {
    /**
     * Built the same way as the other presenter's constants, for example
     * "presenter.LunBoPresenter_lunbo_success", so the two presenters never share an event type.
     */
    public static final String lunbo_success = LunBoPresenter.class.getName() + "_lunbo_success";
    public static final String lunbo_fail = LunBoPresenter.class.getName() + "_lunbo_fail";
    public static final String lunbo_tongji_success = LunBoPresenter.class.getName() + "_lunbo_tongji_success";
    public static final String lunbo_tongji_fail = LunBoPresenter.class.getName() + "_lunbo_tongji_fail";
    public static final String shouye_success = LunBoPresenter.class.getName() + "_shouye_success";
    public static final String shouye_fail = LunBoPresenter.class.getName() + "_shouye_fail";
    public LunBoPresenter(Observer observer) {
        super(observer);
    }
    /**
     * The public name differs from the repository method it calls, lunBo, so a search for one will
     * not find the other.
     */
    public void lunBoInfo(String position) {
        LunBoResponsitory lunbo = new LunBoResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(lunbo_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {

                // setChanged comes right before notifyObservers so that the failure notification
                // is actually delivered.
                entity.setEventTag("error");
                entity.setEventType(lunbo_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        lunbo.lunBo(position);
    }
    /**
     * Forwards a single id and reports through the lunbo_tongji event types.
     */
    public void lunBoTongJi( String id) {
        LunBoResponsitory lunbo = new LunBoResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(lunbo_tongji_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {

                entity.setEventTag("error");
                entity.setEventType(lunbo_tongji_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        lunbo.lunBoTongJi(id);
    }

    /**
     * uid and size are forwarded as strings. Results come back under the shouye event types.
     */
    public void shouye( String uid,String size) {
        LunBoResponsitory lunbo = new LunBoResponsitory(new ICompleteListener() {
            @Override
            public void success(ResultEntity entity) {
                entity.setEventTag("success");
                entity.setEventType(shouye_success);
                setChanged();
                notifyObservers(entity);
            }

            @Override
            public void failure(ResultEntity entity) {

                entity.setEventTag("error");
                entity.setEventType(shouye_fail);
                setChanged();
                notifyObservers(entity);
            }
        });
        lunbo.shouye(uid,size);
    }
}

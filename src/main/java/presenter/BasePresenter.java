package presenter;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the presenters: an Observable whose one observer, the screen, receives each
 * ResultEntity through update.
 */
public class BasePresenter extends Observable {

    public BasePresenter(Observer observer) {
        addObserver(observer);
    }
}

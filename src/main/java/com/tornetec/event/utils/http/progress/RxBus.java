/*
 * Process-wide event bus: post pushes any object into one subject, and toObservable filters that
 * stream down to one class. It is built on a PublishSubject, so subscribers see only events posted
 * after they subscribe, and events posted with no subscriber are dropped. The serialized wrapper
 * keeps onNext calls from different threads from overlapping.
 */
package com.tornetec.event.utils.http.progress;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {}

    private static volatile RxBus instance;

    /**
     * Double-checked: volatile makes the fully built bus visible to threads that skip the lock.
     */
    public static RxBus getInstance() {
        RxBus _instance = instance;
        if (_instance == null) {
            synchronized (RxBus.class) {
                _instance = instance;
                if (_instance == null) {
                    _instance = new RxBus();
                    instance = _instance;
                }
            }
        }
        return _instance;
    }

    /**
     * 以特定类型，返回相应类型的Observable
     *
     * @param eventType eventType
     * @return Observable 返回一个可订阅的Observable
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * 发送一个事件
     */
    public void post(Object o) {
        subject.onNext(o);
    }
}

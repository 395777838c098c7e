/*
 * Process-wide event bus. Posted objects go into a serialized PublishSubject, and observe filters
 * them by class. Subscribers therefore see only events posted after they subscribe that are
 * instances of the requested type or its subtypes.
 */
package cn.dalvero.rent.api;

import rx.Observable;

public class RxBus {
    private static RxBus instance = new RxBus();
    private final rx.subjects.Subject subject;

    private RxBus() {
        subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());
    }

    /**
     * 获取RxBus单例
     *
     * @return
     */
    public static RxBus getInstance() {
        return instance;
    }

    /**
     * 观察某类事件的发生。注意请在onDestroy()中取消订阅以避免内存泄露。
     *
     * @param eventType
     * @param <T>
     * @return
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * 发送一个事件。
     *
     * @param event
     */
    public void post(Object event) {
        subject.onNext(event);
    }
}

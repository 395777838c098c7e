// Stand-in for RxJava 1.1's nested type rx.Completable.CompletableTransformer, which rxlifecycle 0.6.1 was built against and RxJava 1.3.8 renamed to Completable.Transformer: same binary name, same shape, so rxlifecycle's transformers load.
package rx;

public interface Completable$CompletableTransformer extends rx.functions.Func1<rx.Completable, rx.Completable> {
}

package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ChainedFutureFunction implements AsyncTransform {
    @Override
    public final ListenableFuture apply(Object input) {
        FutureSource tmp = (FutureSource) input;
        return FutureUtils.transform(tmp.getFuture(), new FutureStep(tmp, 1), SameThreadExecutor.INSTANCE);
    }
}

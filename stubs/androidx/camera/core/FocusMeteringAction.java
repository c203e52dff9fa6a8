/*
 * Stand-in for androidx.camera.core.FocusMeteringAction of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). 
 */
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    private final MeteringPoint point;

    private FocusMeteringAction(Builder builder) {
        this.point = builder.point;
    }

    public MeteringPoint getMeteringPoint() {
        return point;
    }

    public static class Builder {
        private final MeteringPoint point;

        /** The camera has one focus routine for every metering mode. */
        public Builder(MeteringPoint point, int meteringMode) {
            this.point = point;
        }

        /** A focus result is final at once, so there is nothing left to cancel. */
        public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}

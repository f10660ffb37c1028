// Stand-in for CameraX (androidx.camera:camera-lifecycle), which no registry here serves. The
// stand-in device has a back and a front camera; each sees one plain colour.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        synchronized (ProcessCameraProvider.class) {
            if (instance == null) {
                instance = new ProcessCameraProvider();
            }
        }
        final ProcessCameraProvider provider = instance;
        // Done at once here; CameraX completes this future only after camera initialization.
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return provider;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return provider;
            }
        };
    }

    /** Both lenses are present on the stand-in device. */
    public boolean hasCamera(CameraSelector selector) {
        // Always true here; CameraX answers from the device's cameras.
        return true;
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.onBind(null);
        }
        bound.clear();
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        // The owner is ignored, so use cases stay bound until unbindAll; CameraX also unbinds them
        // when the owner is destroyed.
        DeviceCamera camera = new DeviceCamera(selector.getLensFacing() == CameraSelector.LENS_FACING_FRONT);
        for (UseCase useCase : group.getUseCases()) {
            useCase.onBind(camera);
            bound.add(useCase);
        }
        return camera;
    }

    /** One lens of the stand-in device. */
    static final class DeviceCamera implements Camera, CameraInfo, Preview.Sensor {
        private final boolean front;
        private final MutableLiveData<CameraState> state = new MutableLiveData<>(new CameraState(CameraState.Type.OPEN));

        DeviceCamera(boolean front) {
            this.front = front;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public LiveData<CameraState> getCameraState() {
            return state;
        }

        /** Only the back lens has a flash. */
        @Override
        public boolean hasFlashUnit() {
            return !front;
        }

        @Override
        public int frameColor() {
            return front ? 0xFFC8A27C : 0xFF5E8C3A;
        }

        @Override
        public boolean isFront() {
            return front;
        }
    }
}

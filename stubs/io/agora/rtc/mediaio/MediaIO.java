// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which needs native libraries, Agora servers, camera and mic: the frame formats of custom sources and sinks.
package io.agora.rtc.mediaio;

public class MediaIO {
    /**
     * Each enum here holds one member, while the library's enums list more formats and types.
     */
    public enum PixelFormat {
        NV21(3);
        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum BufferType {
        BYTE_ARRAY(2);
        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum CaptureType {
        CAMERA(0);
        private final int value;

        CaptureType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum ContentHint {
        NONE(0);
        private final int value;

        ContentHint(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}

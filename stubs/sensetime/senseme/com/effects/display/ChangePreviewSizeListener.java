// Stand-in for the SenseTime SenseME effects SDK (sensetime.senseme.com.effects): told when the preview size changes.
package sensetime.senseme.com.effects.display;

public interface ChangePreviewSizeListener {
    void onChangePreviewSize();
}

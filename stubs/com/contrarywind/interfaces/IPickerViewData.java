// Stand-in for Android-PickerView 4.x (not served here): an option that names itself on the wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

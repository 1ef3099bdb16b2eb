// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): handed the custom layout's view.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

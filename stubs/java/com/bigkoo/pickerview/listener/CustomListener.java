// Replacement for the bigkoo pickerview custom-layout callback (library not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

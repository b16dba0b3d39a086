// Stand-in for com.airbnb.lottie.LottieListener (Lottie, an AAR).
package com.airbnb.lottie;

public interface LottieListener<T> {
    void onResult(T result);
}

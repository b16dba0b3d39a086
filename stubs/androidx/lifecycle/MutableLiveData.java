// Stand-in for androidx.lifecycle.MutableLiveData: LiveData with public setValue/postValue.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData() { super(); }
    @Override public void postValue(T value) { super.postValue(value); }
    @Override public void setValue(T value) { super.setValue(value); }
}

package via.rider.address.view;

public interface TextValueListener {
    void onKeyValue(String key, String value);

    void onIntValue(Integer value);
}

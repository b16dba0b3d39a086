package unnamed;

/**
 * Статус отправки на сервер
 */
public enum UploadStatus {
    /** Статус загрузки неизвестен */
    UNKNOWN(0),
    /** Успешный upload */
    SUCCESS(1),
    /** Неудачный upload */
    FAILURE(2),
    /** Повторить попытку позже */
    BACKOFF(3);

    private final int code;

    UploadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

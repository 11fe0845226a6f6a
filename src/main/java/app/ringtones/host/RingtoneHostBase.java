package app.ringtones.host;

/**
 * The screen that hosts the tone list; ToneAdapter hands it to each row's click listeners.
 */
public interface RingtoneHostBase {
}

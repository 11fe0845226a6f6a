package app.ringtones.host;

/**
 * The screen that hosts the category strip; CategoryAdapter hands it to each chip's click listener.
 */
public interface RingtoneHost {
}

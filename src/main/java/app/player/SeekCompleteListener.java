package app.player;

/**
 * What a decoder reports seek completion and play progress to. The decoders cast it back to the
 * CallbackHandler that implements it and call the callback for the handler's owner.
 */
public interface SeekCompleteListener {
}

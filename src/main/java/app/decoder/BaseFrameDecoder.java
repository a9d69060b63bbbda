package app.decoder;

/**
 * Base of the frame decoders. VideoFrameDecoder keeps all of its decoding state itself.
 */
public abstract class BaseFrameDecoder {
}

// Placeholder for the app shader, which is not available here: it passes the picture through unchanged.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D maskTexture;
uniform sampler2D fineTexture;
uniform float strength;

void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}

// Placeholder for the app shader, which is not available here: it passes the picture through unchanged.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float intensity;
uniform float exposure;
uniform float strength;
uniform float protect;

void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}

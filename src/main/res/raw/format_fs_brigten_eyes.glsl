// Placeholder for the app shader, which is not available here: it passes the picture through unchanged.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float width;
uniform float height;
uniform float radius1;
uniform float radius2;
uniform float brighten;
uniform vec2 center1;
uniform vec2 center2;

void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}

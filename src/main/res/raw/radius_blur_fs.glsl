precision mediump float;
varying vec2 vTextureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 center;
uniform int radius;
uniform float width;
uniform float height;

void main() {
    gl_FragColor = texture2D(inputImageTexture, vTextureCoordinate);
}

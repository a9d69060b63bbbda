// Placeholder for the app shader, which is not available here: it passes the picture through unchanged.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 currPoint;
uniform float radius;
uniform float ratio;
uniform float mode;
uniform float smart;
uniform float hardness;
uniform float alpha;

void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}

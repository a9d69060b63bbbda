// Placeholder for the app shader, which is not available here: it passes the picture through unchanged.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D blurTexture;
uniform sampler2D blurTexture2;
uniform sampler2D maskTexture;
uniform float eyeBagStrength;
uniform float type;
uniform float singleStepOffsetWidth;
uniform float singleStepOffsetHeight;

void main() {
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}

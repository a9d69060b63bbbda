precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D texture;
uniform sampler2D backTexture;
uniform float insideR;
uniform float outerR;
uniform vec2 center;
uniform int isOverlay;

void main() {
    gl_FragColor = texture2D(texture, textureCoordinate);
}

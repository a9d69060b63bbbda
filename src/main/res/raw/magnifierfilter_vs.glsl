attribute vec4 position;
attribute vec4 bgTextureCoord;
attribute vec4 textureCoord;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

void main() {
    gl_Position = position;
    textureCoordinate = (bgTextureCoord).xy;
    textureCoordinate2 = (textureCoord).xy;
}

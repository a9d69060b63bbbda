attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 aPosition;
attribute vec4 aTexCoord;
uniform mat4 vertexMatrix;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
varying vec2 textureCoordinate3;

void main() {
    gl_Position = vertexMatrix * position;
    textureCoordinate = (inputTextureCoordinate).xy;
    textureCoordinate2 = (aPosition).xy;
    textureCoordinate3 = (aTexCoord).xy;
}

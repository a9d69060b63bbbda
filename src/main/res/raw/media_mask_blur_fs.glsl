precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D sTexture;
uniform sampler2D u_Texture;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
uniform float u_Time;

void main() {
    gl_FragColor = texture2D(sTexture, textureCoordinate);
}

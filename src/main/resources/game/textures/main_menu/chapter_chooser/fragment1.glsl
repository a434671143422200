#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform int gray_scale;  // 1 = draw in greys (locked chapters), 0 = normal

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    if (gray_scale == 1) {
        float l = dot(color.rgb, vec3(0.299, 0.587, 0.114));
        color.rgb = vec3(l);
    }
    gl_FragColor = color;
}

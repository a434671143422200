#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform float time;                 // cycles through [0, 1)
uniform vec2 u_resolution;          // screen size in px
uniform float blue_shader_force;    // 0..0.5, strength of the blue tint
uniform int blue_shader_enabled;    // 1 = blue tint on
uniform int psycho_shader_enabled;  // 1 = psychedelic colour cycling on

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);

    if (blue_shader_enabled == 1) {
        vec3 blue = vec3(0.2, 0.4, 1.0) * dot(color.rgb, vec3(0.299, 0.587, 0.114));
        color.rgb = mix(color.rgb, blue, clamp(blue_shader_force, 0.0, 1.0));
    }

    if (psycho_shader_enabled == 1) {
        vec2 uv = gl_FragCoord.xy / u_resolution;
        float phase = 6.2831853 * (time + uv.x * 0.5 + uv.y * 0.5);
        vec3 shift = 0.5 + 0.5 * cos(phase + vec3(0.0, 2.0944, 4.1888));
        color.rgb = mix(color.rgb, color.rgb * shift * 1.5, 0.6);
    }

    gl_FragColor = color;
}

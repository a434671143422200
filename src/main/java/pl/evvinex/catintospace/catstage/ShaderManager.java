/*
 * Stores blue and psycho effect settings and copies them into a shader program as uniforms on each
 * update call; reset turns both effects off and sets the force to zero.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderManager
{
    private boolean blueShaderEnabled;
    private float blueShaderForce;
    private boolean psychoShaderEnabled;

    public ShaderManager()
    {
    }

    public void setBlueShaderEnabled(boolean blueShaderEnabled)
    {
        this.blueShaderEnabled = blueShaderEnabled;
    }

    /**
     * Sets only the force; the force and the enabled flag go out as separate uniforms, so this
     * alone does not enable the blue effect.
     */
    public void setBlueShader(float force)
    {
        System.out.println("BLUE SHADERKING "+ blueShaderForce);
        this.blueShaderForce = force;
    }

    /**
     * Expects the program to declare these three uniform names and to be bound when called, as
     * libGDX requires for setting uniforms; booleans are sent as the integers 1 or 0.
     */
    public void update(ShaderProgram shader)
    {
        shader.setUniformf("blue_shader_force", blueShaderForce);
        shader.setUniformi("blue_shader_enabled", blueShaderEnabled ? 1 : 0);
        shader.setUniformi("psycho_shader_enabled", psychoShaderEnabled ? 1 : 0);
    }

    public void setPsychoShaderEnabled(boolean psychoShaderEnabled)
    {
        this.psychoShaderEnabled = psychoShaderEnabled;
    }

    public void reset()
    {
        blueShaderEnabled = false;
        blueShaderForce = 0;
        psychoShaderEnabled = false;
    }

    public boolean isBlueShaderEnabled()
    {
        return blueShaderEnabled;
    }
}

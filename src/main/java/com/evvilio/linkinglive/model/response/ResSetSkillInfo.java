/*
 * Holds one skill String, which is null until setSkill is called.
 */
package com.evvilio.linkinglive.model.response;

public class ResSetSkillInfo {

    private String skill;

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}

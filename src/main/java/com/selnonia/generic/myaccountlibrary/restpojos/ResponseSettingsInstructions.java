package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSettingsInstructions {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private SettingsInstructions response;

    public void validateSettingsInstructions() throws MyAccountServiceException {
        if (response == null || response.getOperatingSystem() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseSettingsInstructions() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public SettingsInstructions getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SettingsInstructions implements Parcelable {
        @JsonProperty("operatingSystem")
        private List<OperatingSystem> operatingSystem;
        @JsonProperty("apnSettings")
        private ApnSettings apnSettings;

        public SettingsInstructions() {
        }

        public List<OperatingSystem> getOperatingSystem() {
            return operatingSystem;
        }

        public ApnSettings getApnSettings() {
            return apnSettings;
        }

        protected SettingsInstructions(Parcel in) {
            operatingSystem = in.createTypedArrayList(OperatingSystem.CREATOR);
            apnSettings = in.readParcelable(ApnSettings.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(operatingSystem);
            dest.writeParcelable(apnSettings, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SettingsInstructions> CREATOR = new Creator<SettingsInstructions>() {
            @Override
            public SettingsInstructions createFromParcel(Parcel in) {
                return new SettingsInstructions(in);
            }

            @Override
            public SettingsInstructions[] newArray(int size) {
                return new SettingsInstructions[size];
            }
        };

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OperatingSystem implements Parcelable {
            @JsonProperty("operatingSystemId")
            private String operatingSystemId;
            @JsonProperty("operatingSystemDesc")
            private String operatingSystemDesc;

            public OperatingSystem() {
            }

            public String getOperatingSystemId() {
                return operatingSystemId;
            }

            public String getOperatingSystemDesc() {
                return operatingSystemDesc;
            }

            protected OperatingSystem(Parcel in) {
                operatingSystemId = in.readString();
                operatingSystemDesc = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(operatingSystemId);
                dest.writeString(operatingSystemDesc);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<OperatingSystem> CREATOR = new Creator<OperatingSystem>() {
                @Override
                public OperatingSystem createFromParcel(Parcel in) {
                    return new OperatingSystem(in);
                }

                @Override
                public OperatingSystem[] newArray(int size) {
                    return new OperatingSystem[size];
                }
            };
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ApnSettings implements Parcelable {
            @JsonProperty("instructions")
            private String instructions;
            @JsonProperty("settings")
            private List<Setting> settings;

            public ApnSettings() {
            }

            public String getInstructions() {
                return instructions;
            }

            public List<Setting> getSettings() {
                return settings;
            }

            protected ApnSettings(Parcel in) {
                instructions = in.readString();
                settings = in.createTypedArrayList(Setting.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(instructions);
                dest.writeTypedList(settings);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ApnSettings> CREATOR = new Creator<ApnSettings>() {
                @Override
                public ApnSettings createFromParcel(Parcel in) {
                    return new ApnSettings(in);
                }

                @Override
                public ApnSettings[] newArray(int size) {
                    return new ApnSettings[size];
                }
            };

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class Setting implements Parcelable {
                @JsonProperty("settingName")
                private String settingName;
                @JsonProperty("settingValue")
                private String settingValue;

                public Setting() {
                }

                public String getSettingName() {
                    return settingName;
                }

                public String getSettingValue() {
                    return settingValue;
                }

                protected Setting(Parcel in) {
                    settingName = in.readString();
                    settingValue = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(settingName);
                    dest.writeString(settingValue);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<Setting> CREATOR = new Creator<Setting>() {
                    @Override
                    public Setting createFromParcel(Parcel in) {
                        return new Setting(in);
                    }

                    @Override
                    public Setting[] newArray(int size) {
                        return new Setting[size];
                    }
                };
            }
        }
    }
}
